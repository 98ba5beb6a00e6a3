/*
 * Plain in-memory holder for a submitted report: a map position, an optional image file, contact
 * details (name, email, phone, address), free-text details, and the leak and hazard fields.
 * Callers fill it through the setters and read it back through the getters. The class does no
 * validation or formatting of its own.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;

/**
 * Has no SerializedName annotations, unlike the other models here. Every setter returns this so calls can
 * be chained, e.g. new BriroRoModel().setName(n).setEmail(e).
 */
public class BriroRoModel
{
    /**
     * Both flags are primitives, so they read false until their setters are called.
     */
    private boolean keepUpToDate;
    private boolean hazardous;
    /**
     * Object fields stay null until set, so a reader must handle a model where, for example, no
     * image or position was ever supplied.
     */
    private LatLng latLng;
    private File imageFile;

    private String address;
    private String name;
    private String email;
    private String phoneNumber;
    private String details;
    private String leakDuration;
    private String leakType;
    private String hazardDescription;

    public String getAddress() {
        return address;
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

    public File getImageFile() {
        return imageFile;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getLeakDuration() {
        return leakDuration;
    }

    public String getLeakType() {
        return leakType;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isHazardous() {
        return hazardous;
    }

    public boolean isKeepUpToDate() {
        return keepUpToDate;
    }

    /**
     * Each setter stores the given value unchanged, null included; calling one twice keeps only
     * the last value.
     */
    public BriroRoModel setAddress(String address)
    {
        this.address = address;
        return this;
    }

    public BriroRoModel setDetails(String details)
    {
        this.details = details;
        return this;
    }

    public BriroRoModel setEmail(String email)
    {
        this.email = email;
        return this;
    }

    public BriroRoModel setHazardDescription(String hazardDescription) 
    {
        this.hazardDescription = hazardDescription;
        return this;
    }

    /**
     * Setting false does not clear hazardDescription; the two are stored independently.
     */
    public BriroRoModel setHazardous(boolean hazardous) 
    {
        this.hazardous = hazardous;
        return this;
    }

    /**
     * Only the File reference is kept; the file on disk is neither opened nor checked for
     * existence here.
     */
    public BriroRoModel setImageFile(File imageFile) 
    {
        this.imageFile = imageFile;
        return this;
    }

    public BriroRoModel setKeepUpToDate(boolean keepUpToDate) 
    {
        this.keepUpToDate = keepUpToDate;
        return this;
    }

    public BriroRoModel setLatLng(LatLng latLng)
    {
        this.latLng = latLng;
        return this;
    }

    public BriroRoModel setLeakDuration(String leakDuration) 
    {
        this.leakDuration = leakDuration;
        return this;
    }

    public BriroRoModel setLeakType(String leakType) 
    {
        this.leakType = leakType;
        return this;
    }

    public BriroRoModel setName(String name)
    {
        this.name = name;
        return this;
    }

    public BriroRoModel setPhoneNumber(String phoneNumber) 
    {
        this.phoneNumber = phoneNumber;
        return this;
    }
}//end of briroRoModel class
