// Stand-in for the consent SDK's OTSdkParams (com.lansano.otpublishers.headless): the SDK is not
// served by Maven here. The app builds it with no options.
package com.lansano.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
    private OTSdkParams() {
    }

    public static class SdkParamsBuilder {
        public static SdkParamsBuilder newInstance() {
            return new SdkParamsBuilder();
        }

        public OTSdkParams build() {
            return new OTSdkParams();
        }
    }
}
