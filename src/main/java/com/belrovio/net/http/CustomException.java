package com.belrovio.net.http;

/**
 * Unchecked exception that carries the raw response text that failed to parse, both in the public
 * body field and inside its message.
 */
public class CustomException extends   RuntimeException{

    public String body;

    public CustomException(String body){
        super("自定义异常："+body);
        this.body=body;
    }
}
