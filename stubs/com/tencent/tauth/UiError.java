// Stand-in for the QQ SDK's UiError: a failed QQ request (never reported by this stand-in).
package com.tencent.tauth;

public class UiError {
}
