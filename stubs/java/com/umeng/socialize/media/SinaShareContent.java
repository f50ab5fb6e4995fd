// Stand-in for the Umeng social sharing SDK, a service that is not rebuilt.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
