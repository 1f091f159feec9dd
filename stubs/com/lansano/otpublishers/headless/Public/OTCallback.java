// Stand-in for the consent SDK's OTCallback (com.lansano.otpublishers.headless): the SDK is not
// served by Maven here. Exactly one of the two methods is called per startSDK.
package com.lansano.otpublishers.headless.Public;

import com.lansano.otpublishers.headless.Public.Response.OTResponse;

public interface OTCallback {
    void onSuccess(OTResponse response);

    void onFailure(OTResponse response);
}
