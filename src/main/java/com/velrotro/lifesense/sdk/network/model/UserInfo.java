package com.velrotro.lifesense.sdk.network.model;

/**
 * The user being signed up.
 */
public class UserInfo {
}
