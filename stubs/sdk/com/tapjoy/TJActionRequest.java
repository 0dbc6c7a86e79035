// Stand-in for the Tapjoy SDK's TJActionRequest: a request a placement's content makes.
package com.tapjoy;

public abstract class TJActionRequest {
}
