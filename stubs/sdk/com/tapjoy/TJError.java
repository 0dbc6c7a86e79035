// Stand-in for the Tapjoy SDK's TJError: why a content request failed.
package com.tapjoy;

public abstract class TJError {
}
