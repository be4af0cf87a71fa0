package com.velrotro.lifesense.sdk.network.model;

/**
 * What an updateDownload reply brought: every record changed on the server since the last ts,
 * stored by save() as InitDownloadObj does.
 */
public class UpdateDowloadObj extends InitDownloadObj {
}
