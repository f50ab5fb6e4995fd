// Stand-in for the Umeng social sharing SDK, a service that is not rebuilt: the shared entity handed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
