/*
 * A task record that can travel between Android components as a Parcelable. It holds scheduling
 * ints, two flags, and strings for dates, the description, image and link values, and an
 * instruction. writeToParcel and the Parcel constructor mirror each other, handling the same
 * fields in the same order with the same types. The framework uses CREATOR to rebuild instances.
 * Any field that is added must be written and read at the same position in both places, or every
 * later value shifts into the wrong field.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskDetails implements Parcelable {

    public int xDays;
    public int yDays;
    /**
     * Each boolean is parceled as one byte, 1 for true and 0 for false; on reading, any non-zero
     * byte becomes true.
     */
    public boolean isCompleted,isSubmitValidation;
    public int repeatInterval;
    public int taskId;
    public int taskType;
    public int status;
    /**
     * Dates and timestamps are kept as strings; nothing in this class parses or validates them.
     */
    public String StartDate;
    public String EndDate;
    public String ResponseDateTime;
    public String Description;
    public String BannerImageURL;
    public String TaskImageUrl;
    public String TaskURL;
    public String ModifiedDateTime;
    public String EnrollStartDate;
    public String EnrollEndDate;
    public String ImgModifiedDateTime;

    /**
     * Reads in exactly the order writeToParcel writes: two flag bytes, six ints (repeatInterval,
     * taskId, taskType, status, xDays, yDays), then twelve strings.
     */
    public TaskDetails(Parcel in) {
        isCompleted = in.readByte() != 0;
        isSubmitValidation = in.readByte() != 0;
        repeatInterval = in.readInt();
        taskId = in.readInt();
        taskType = in.readInt();
        status = in.readInt();
        xDays = in.readInt();
        yDays = in.readInt();
        BannerImageURL = in.readString();
        TaskImageUrl = in.readString();
        ModifiedDateTime = in.readString();
        Description = in.readString();
        ResponseDateTime = in.readString();
        StartDate = in.readString();
        EndDate = in.readString();
        EnrollStartDate = in.readString();
        EnrollEndDate = in.readString();
        TaskURL = in.readString();
        ImgModifiedDateTime = in.readString();
        // strInstruction is declared further down in the class but is read last, after
        // ImgModifiedDateTime, matching the write side.
        strInstruction = in.readString();
    }

    /**
     * The no-argument constructor is for building a task in code; every field stays at its default
     * until it is set.
     */
    public TaskDetails() {
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isSubmitValidation() {
        return isSubmitValidation;
    }

    public void setSubmitValidation(boolean submitValidation) {
        isSubmitValidation = submitValidation;
    }

    /**
     * Where a field is declared has no effect on the parcel layout; only the order of calls in
     * writeToParcel and the constructor fixes it.
     */
    public String strInstruction;

    public int getXDays() {
        return xDays;
    }

    public void setXDays(int xDays) {
        this.xDays = xDays;
    }

    public int getYDays() {
        return yDays;
    }

    public void setYDays(int yDays) {
        this.yDays = yDays;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBannerImageURL() {
        return BannerImageURL;
    }

    public void setBannerImageURL(String bannerImageURL) {
        BannerImageURL = bannerImageURL;
    }

    public String getTaskImageUrl() {
        return TaskImageUrl;
    }

    public void setTaskImageUrl(String taskImageUrl) {
        TaskImageUrl = taskImageUrl;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getResponseDateTime() {
        return ResponseDateTime;
    }

    public void setResponseDateTime(String responseDateTime) {
        ResponseDateTime = responseDateTime;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getStrInstruction() {
        return strInstruction;
    }

    public void setStrInstruction(String strInstruction) {
        this.strInstruction = strInstruction;
    }

    public String getTaskURL() {
        return TaskURL;
    }

    public void setTaskURL(String taskURL) {
        TaskURL = taskURL;
    }

    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }

    public String getEnrollStartDate() {
        return EnrollStartDate;
    }

    public void setEnrollStartDate(String enrollStartDate) {
        EnrollStartDate = enrollStartDate;
    }

    public String getEnrollEndDate() {
        return EnrollEndDate;
    }

    public void setEnrollEndDate(String enrollEndDate) {
        EnrollEndDate = enrollEndDate;
    }

    public String getImgModifiedDateTime() {
        return ImgModifiedDateTime;
    }

    public void setImgModifiedDateTime(String imgModifiedDateTime) {
        ImgModifiedDateTime = imgModifiedDateTime;
    }

    /**
     * Must stay in lockstep with the Parcel constructor. Parcel.writeString accepts null and
     * readString returns it, so null strings round-trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeByte((byte) (isSubmitValidation ? 1 : 0));
        dest.writeInt(repeatInterval);
        dest.writeInt(taskId);
        dest.writeInt(taskType);
        dest.writeInt(status);
        dest.writeInt(xDays);
        dest.writeInt(yDays);
        dest.writeString(BannerImageURL);
        dest.writeString(TaskImageUrl);
        dest.writeString(ModifiedDateTime);
        dest.writeString(Description);
        dest.writeString(ResponseDateTime);
        dest.writeString(StartDate);
        dest.writeString(EndDate);
        dest.writeString(EnrollStartDate);
        dest.writeString(EnrollEndDate);
        dest.writeString(TaskURL);
        dest.writeString(ImgModifiedDateTime);
        dest.writeString(strInstruction);
    }

    /**
     * Returning 0 declares that the contents hold no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparceling. createFromParcel delegates to the
     * Parcel constructor, and newArray allocates a typed array of nulls.
     */
    public static final Creator<TaskDetails> CREATOR = new Creator<TaskDetails>() {
        @Override
        public TaskDetails createFromParcel(Parcel in) {
            return new TaskDetails(in);
        }

        @Override
        public TaskDetails[] newArray(int size) {
            return new TaskDetails[size];
        }
    };
}
