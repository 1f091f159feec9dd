// Stand-in for the consent SDK's OTResponse (com.lansano.otpublishers.headless): the SDK is not
// served by Maven here. The app reads none of its members.
package com.lansano.otpublishers.headless.Public.Response;

public class OTResponse {
}
