/*
 * Jump whose parameters are a Message.
 */
package com.synerel.sparrow.params;

import com.synerel.sparrow.model.Message;

public class MessageJump extends BaseJump<Message> {
}
