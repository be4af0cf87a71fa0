package com.velrotro.lifesense.sdk.network.listener;

import com.velrotro.lifesense.sdk.network.model.ResponseObject;

/**
 * Receives a server reply and a failed request.
 */
public interface ResponseListener {
	void dataResponse(ResponseObject responseObject);

	void errorResponse(ResponseObject responseObject);
}
