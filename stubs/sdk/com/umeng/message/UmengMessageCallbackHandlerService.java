// Stand-in for the push SDK's message callback handler service; the app only instantiates it.
package com.umeng.message;

public class UmengMessageCallbackHandlerService {
}
