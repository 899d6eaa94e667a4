package com.alipay.sdk.app;

/** Lets the order tests have the Alipay stand-in answer every payment as made. */
public final class OrderAlipay {
    private OrderAlipay() {}

    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }
}
