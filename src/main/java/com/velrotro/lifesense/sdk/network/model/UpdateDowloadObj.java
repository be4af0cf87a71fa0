package com.velrotro.lifesense.sdk.network.model;

/**
 * What an updateDownload reply brought: every record changed on the server since the last ts,
 * stored by save() as InitDownloadObj does, but for the advice: NetworkUtil stores that itself, as
 * it picks out the new ones to show.
 */
public class UpdateDowloadObj extends InitDownloadObj {
	@Override
	protected void saveAdvices() {
	}
}
