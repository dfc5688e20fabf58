package com.pritezo.app.server.response;

/**
 * Answer of getPayMethod: code -1 refuses the payment of the order.
 */
public class PayResponse extends BaseResponse {
}
