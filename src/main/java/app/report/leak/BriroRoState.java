/*
 * Collects the answers for a leak report in one shared instance, then turns them into a
 * BriroRoModel and sends it through ApiManager.logReport. Screens fill the fields with setters and
 * read them back with getters. submit passes success or an ApiError to a SubmitCallback and marks
 * the state as submitted on success. Location, leak type and leak duration must be set before
 * submit, because building the model dereferences each of them.
 */
package app.report.leak;

import com.mivetia.consumerapp.engine.comms.models.BriroRoModel;

import api.ApiManager;
import api.ResponseCallback;
import errors.ApiError;
import app.location.LocationResult;

import java.io.File;

public class BriroRoState {
    private static BriroRoState instance;
    private String details;
    private String email;
    private String hazardDescription;
    private LeakDuration leakDuration;
    private LeakType leakType;
    private LocationResult location;
    private String phoneNumber;
    private String name;
    private File imageFile;

    private boolean hazardous;
    private boolean keepUpToDate;
    private boolean submitted;

    /**
     * Copies every field into a new model. Both the address and the coordinates come from
     * location, and the leak type and duration are sent as their getLabel strings, so for example
     * LeakDuration.NotKnown is sent as "Unknown".
     */
    private BriroRoModel buildReportModel() {
        return new BriroRoModel()
                .setName(name)
                .setEmail(email)
                .setLatLng(location.getLatLng())
                .setKeepUpToDate(keepUpToDate)
                .setLeakType(leakType.getLabel())
                .setLeakDuration(leakDuration.getLabel())
                .setAddress(location.getAddress())
                .setPhoneNumber(phoneNumber)
                .setDetails(details)
                .setHazardous(hazardous)
                .setHazardDescription(hazardDescription)
                .setImageFile(imageFile);
    }

    /**
     * Creates the instance on the first call and returns that same object until resetInstance
     * clears it.
     */
    public static BriroRoState getInstance() {
        if (instance == null) {
            instance = new BriroRoState();
        }
        return instance;
    }

    /**
     * The constructor is public, so callers can also build a separate state that getInstance does
     * not return.
     */
    public BriroRoState() {
        keepUpToDate = false;
        submitted = false;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public interface SubmitCallback {
        void onResult(boolean wasSuccessful, ApiError error);
    }

    /**
     * The model is built before the request starts, so setter calls made afterwards do not change
     * what is sent.
     */
    public void submit(SubmitCallback callback) {
        BriroRoModel briroRoModel = buildReportModel();

        ApiManager.getInstance().logReport(briroRoModel, new ResponseCallback<Void>() {
            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onRequestCompleted(Void o) {
                // The flag is set before the callback runs, so the callback already sees
                // isSubmitted() as true. A failed request leaves the flag unchanged.
                submitted = true;
                callback.onResult(true, null);
            }

            @Override
            public void onRequestFailed(ApiError apiError) {
                callback.onResult(false, apiError);
            }
        });
    }

    /**
     * Clears the shared reference but not this object's fields. The current object keeps its
     * values, and the next getInstance call returns a new, empty state.
     */
    public void resetInstance() {
        this.instance = null;
    }

    public String getDetails() {
        return details;
    }

    public String getEmail() {
        return email;
    }

    public String getHazardDescription() {
        return hazardDescription;
    }

    public LeakDuration getLeakDuration() {
        return leakDuration;
    }

    public LeakType getLeakType() {
        return leakType;
    }

    public LocationResult getLocation() {
        return location;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getName() {
        return name;
    }

    public File getImageFile() {
        return imageFile;
    }

    /**
     * Returns true once a file has been set, until clearImage removes it.
     */
    public boolean hasImage() {
        return imageFile != null;
    }

    public boolean isHazardous() {
        return hazardous;
    }

    public boolean isKeepUpToDate() {
        return keepUpToDate;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    // SETTERS
    public void clearImage() {
        imageFile = null;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHazardDescription(String hazardDescription) {
        this.hazardDescription = hazardDescription;
    }

    public void setHazardous(boolean hazardous) {
        this.hazardous = hazardous;
    }

    public void setKeepUpToDate(boolean keepUpToDate) {
        this.keepUpToDate = keepUpToDate;
    }

    public void setLeakDuration(LeakDuration leakDuration) {
        this.leakDuration = leakDuration;
    }

    public void setLeakType(LeakType leakType) {
        this.leakType = leakType;
    }

    public void setLocation(LocationResult location) {
        this.location = location;
    }
}
