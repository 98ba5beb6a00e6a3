package com.mivetia.consumerapp.engine.comms.models;

/**
 * Base class for Api response models
 */
public class BaseResponseModel {
}
