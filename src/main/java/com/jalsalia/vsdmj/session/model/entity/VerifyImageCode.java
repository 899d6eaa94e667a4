/*
 * Serializable payload of VerifyImageCodeResult, holding one session id.
 */
package com.jalsalia.vsdmj.session.model.entity;

import java.io.Serializable;

/**
 * 验证图片验证码： VerifyImageCode.java
 */
public class VerifyImageCode implements Serializable {
    public String nwSessionId;
}
