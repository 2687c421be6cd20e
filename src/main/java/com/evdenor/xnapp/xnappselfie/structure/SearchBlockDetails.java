/*
 * Describes one configurable search block: its type, item limit, orientation, two descriptions,
 * code lists for items, hierarchy, norms and promotions, navigation-menu flag and sequence, and
 * child block codes. It also holds the Android views and the OrderTakingFrag built for the block.
 * These are never written to the Parcel, so a copy rebuilt from one keeps only the configuration.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. The
 * NavSequence comparator orders blocks by their menu sequence.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;

import java.util.Comparator;

public class SearchBlockDetails implements Parcelable
{
    public int SearchBlockType;
    public int ItemLimit;
    public int Orientation;
    public String SearchBlockDescription;
    public String SearchBlockDescriptionA;
    public String SearchTags;
    public String ItemCodes;
    public String NormDefinitionCode;
    public String ProductHierarchyCodes;
    public String PromotionCodes;
    public int ShowInNavigationMenu;
    public String RetailerNormDefinitionCode;
    public int NavigationMenuSequence;
    /**
     * These view and fragment references exist only at runtime. writeToParcel skips them, so on a
     * copy rebuilt from a Parcel they are null and must be bound again.
     */
    public LinearLayout llTitleRaw;
    public TextView tvTitle;
    public OrderTakingFrag customFrag;
    public TextView ibMore;
    public FrameLayout frameLayout;
    public String[] ChildSearchBlockList;      //child search block code list for assortment
    public int iDisplayPromoProducts;          //display promotion products sequence wise at top
    /**
     * Also left out of the Parcel, so it is null after unparcelling and must be set again if it is
     * needed.
     */
    public String firebaseSearchBlockCode;

    /**
     * Leaves every field at its Java default, null or 0; callers fill it through the setters or
     * the public fields.
     */
    public SearchBlockDetails()
    {

    }

    public int getNavigationMenuSequence()
    {
        return NavigationMenuSequence;
    }

    public void setNavigationMenuSequence(int navigationMenuSequence)
    {
        NavigationMenuSequence = navigationMenuSequence;
    }

    public LinearLayout getLlTitleRaw()
    {
        return llTitleRaw;
    }

    public void setLlTitleRaw(LinearLayout llTitleRaw) {
        this.llTitleRaw = llTitleRaw;
    }

    /**
     * Sorts ascending by NavigationMenuSequence. For blocks with sequences 3 and 7 it returns 3 -
     * 7 = -4, so the block with sequence 3 comes first. Equal sequences return 0, which leaves
     * their relative order to the sort used.
     */
    public static Comparator<SearchBlockDetails> NavSequence = new Comparator<SearchBlockDetails>() {
        public int compare(SearchBlockDetails search1, SearchBlockDetails search2)
        {
            int blockSequence1 = search1.getNavigationMenuSequence();
            int blockSequence2 = search2.getNavigationMenuSequence();
            return(blockSequence1 - blockSequence2);
        }
    };

    public int getOrientation()
    {
        return Orientation;
    }

    public void setOrientation(int orientation)
    {
        Orientation = orientation;
    }

    public OrderTakingFrag getCustomFrag()
    {
        return customFrag;
    }

    public void setCustomFrag(OrderTakingFrag customFrag) {
        this.customFrag = customFrag;
    }

    public TextView getIbMore() {
        return ibMore;
    }

    public void setIbMore(TextView ibMore) {
        this.ibMore = ibMore;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public int getSearchBlockType()
    {
        return SearchBlockType;
    }

    public void setSearchBlockType(int searchBlockType)
    {
        SearchBlockType = searchBlockType;
    }

    public int getItemLimit()
    {
        return ItemLimit;
    }

    public void setItemLimit(int itemLimit)
    {
        ItemLimit = itemLimit;
    }

    public String getSearchBlockDescription()
    {
        return SearchBlockDescription;
    }

    public void setSearchBlockDescription(String searchBlockDescription)
    {
        SearchBlockDescription = searchBlockDescription;
    }

    public String getSearchBlockDescriptionA()
    {
        return SearchBlockDescriptionA;
    }

    public void setSearchBlockDescriptionA(String searchBlockDescriptionA)
    {
        SearchBlockDescriptionA = searchBlockDescriptionA;
    }

    public String getSearchTags()
    {
        return SearchTags;
    }

    public void setSearchTags(String searchTags)
    {
        SearchTags = searchTags;
    }

    public String getItemCodes()
    {
        return ItemCodes;
    }

    public void setItemCodes(String itemCodes)
    {
        ItemCodes = itemCodes;
    }

    public String getNormDefinitionCode()
    {
        return NormDefinitionCode;
    }

    public void setNormDefinitionCode(String normDefinitionCode)
    {
        NormDefinitionCode = normDefinitionCode;
    }

    public String getProductHierarchyCodes()
    {
        return ProductHierarchyCodes;
    }

    public void setProductHierarchyCodes(String productHierarchyCodes)
    {
        ProductHierarchyCodes = productHierarchyCodes;
    }

    public int getShowInNavigationMenu()
    {
        return ShowInNavigationMenu;
    }

    public void setShowInNavigationMenu(int showInNavigationMenu)
    {
        ShowInNavigationMenu = showInNavigationMenu;
    }

    public String getRetailerNormDefinitionCode()
    {
        return RetailerNormDefinitionCode;
    }

    public void setRetailerNormDefinitionCode(String retailerNormDefinitionCode)
    {
        RetailerNormDefinitionCode = retailerNormDefinitionCode;
    }

    public String getPromotionCodes() {
        return PromotionCodes;
    }

    public void setPromotionCodes(String promotionCodes) {
        PromotionCodes = promotionCodes;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(SearchBlockType);
        parcel.writeInt(ItemLimit);
        parcel.writeInt(Orientation);
        parcel.writeString(SearchBlockDescription);
        parcel.writeString(SearchBlockDescriptionA);
        parcel.writeString(SearchTags);
        parcel.writeString(ItemCodes);
        parcel.writeString(NormDefinitionCode);
        parcel.writeString(ProductHierarchyCodes);
        parcel.writeString(PromotionCodes);
        parcel.writeInt(ShowInNavigationMenu);
        parcel.writeString(RetailerNormDefinitionCode);
        parcel.writeInt(NavigationMenuSequence);
        parcel.writeInt(iDisplayPromoProducts);
        parcel.writeStringArray(ChildSearchBlockList);
    }

    public static final Parcelable.Creator<SearchBlockDetails> CREATOR = new
            Parcelable.Creator<SearchBlockDetails>()
            {
                @Override
                public SearchBlockDetails createFromParcel(Parcel source)
                {
                    // Delegates to the Parcel constructor, which consumes the values in
                    // writeToParcel's order.
                    return new SearchBlockDetails(source);
                }

                @Override
                public SearchBlockDetails[] newArray(int size)
                {
                    // A negative size is clamped to 0, giving an empty array instead of a
                    // NegativeArraySizeException.
                    return new SearchBlockDetails[Math.max(size, 0)];
                }
            };

    /**
     * Reads the values in exactly the order writeToParcel wrote them: three ints, seven strings,
     * an int, a string, two ints and the string array. The view fields, the fragment and
     * firebaseSearchBlockCode are not read and stay null.
     */
    public SearchBlockDetails(Parcel in)
    {
        this.SearchBlockType = in.readInt();
        this.ItemLimit = in.readInt();
        this.Orientation = in.readInt();
        this.SearchBlockDescription = in.readString();
        this.SearchBlockDescriptionA = in.readString();
        this.SearchTags = in.readString();
        this.ItemCodes = in.readString();
        this.NormDefinitionCode = in.readString();
        this.ProductHierarchyCodes = in.readString();
        this.PromotionCodes = in.readString();
        this.ShowInNavigationMenu = in.readInt();
        this.RetailerNormDefinitionCode = in.readString();
        this.NavigationMenuSequence = in.readInt();
        this.iDisplayPromoProducts = in.readInt();
        this.ChildSearchBlockList = in.createStringArray();
    }

    public String getFirebaseSearchBlockCode() {
        return firebaseSearchBlockCode;
    }

    public void setFirebaseSearchBlockCode(String firebaseSearchBlockCode) {
        this.firebaseSearchBlockCode = firebaseSearchBlockCode;
    }

    /**
     * Returns the stored array itself, so element changes made by a caller are visible through
     * this block.
     */
    public String[] getChildSearchBlockList() {
        return ChildSearchBlockList;
    }

    public void setChildSearchBlockList(String[] childSearchBlockList) {
        ChildSearchBlockList = childSearchBlockList;
    }

    public int getDisplayPromoProducts() {
        return iDisplayPromoProducts;
    }

    public void setDisplayPromoProducts(int iDisplayPromoProducts) {
        this.iDisplayPromoProducts = iDisplayPromoProducts;
    }

}
