/*
 * Shows a YouTube video in a fragment. newInstance stores a URL, onCreate turns it into an
 * 11-character video ID, and onCreateView cues that ID once the player reports ready. A URL that
 * yields no ID leaves mVideoId empty, and that empty value is still given to the player.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFragment extends Fragment {
    public String mVideoId;
    public VideoFragment()
    {

    }
    /**
     * The VIDEO_ID key holds the raw URL, not an ID; onCreate does the conversion.
     */
    public static VideoFragment newInstance(String videoUrl, String info) {
        VideoFragment fragment = new VideoFragment();
        try {
            Bundle args = new Bundle();
            args.putString("VIDEO_ID", videoUrl);
            fragment.setArguments(args);
        }
        catch(Exception e)
        {
            XnappLog.logException("VideoFragment newInstance",e,"PrincipleHome");
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            XnappLog.logWrite("onCreate:", "VideoFragment", Log.VERBOSE, "NAV", false);
            if (getArguments() != null) {
                mVideoId = getArguments().getString("VIDEO_ID");
                mVideoId = getYoutubeVideoId(mVideoId);
            }
            // Keeps the fragment instance across configuration changes, so the extracted ID is
            // kept too.
            setRetainInstance(true);
        }
        catch (Exception e)
        {
            XnappLog.logException("VideoFragment onCreate",e,"PrincipleHome");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        try
        {
            YouTubePlayerView youTubePlayerView = view.findViewById(R.id.youtube_player_view);
            // Registering the view as a lifecycle observer lets the player follow the view's
            // lifecycle and be released with it.
            getViewLifecycleOwner().getLifecycle().addObserver(youTubePlayerView);

            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    String videoId = mVideoId;
                    // cueVideo loads the video at 0 seconds without starting playback.
                    youTubePlayer.cueVideo(videoId, 0);
                }
            });
        }
        catch (Exception e)
        {
            XnappLog.logException("VideoFragment onCreateView",e,"PrincipleHome");
        }
        return view;
    }

    /**
     * @param gdUrl youtube url
     * @return video id
     */
    public final String getYoutubeVideoId(String gdUrl) {
        // Returns an empty string for null, blank or non-http input, for a URL that does not
        // match, and for a captured ID that is not 11 characters long.
        String result = "";
        try {
            String regex = "^.*((youtu.be/)|(v/)|(/u/w/)|(embed/)|(watch\\?))\\??v?=?([^#&\\?]*).*";
            if(gdUrl != null && gdUrl.trim().length() > 0 && gdUrl.startsWith("http")) {
                Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(gdUrl);

                if(matcher.matches()){
                    String GoogleDriveFileId = matcher.group(7);
                    // Only an 11-character capture is accepted; any other length keeps the empty
                    // result.
                    if (GoogleDriveFileId != null && GoogleDriveFileId.length() == 11)
                        result =GoogleDriveFileId;
                }
            }
        }catch(Exception e){
            XnappLog.logException("getYoutubeVideoId",e,"InputQtyActivity");
        }
        return  result;
    }
}
