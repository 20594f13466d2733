package com.belrovio.net.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;

import retrofit2.Converter;

/**
 * Turns a response body into the requested type. The whole body is first read into a string, which
 * consumes the stream, so the text is the only copy left. When String is requested the text is
 * returned as is. Otherwise Gson parses it into type. Any parse failure is printed and rethrown as
 * CustomException holding the raw text, so callers still see what the server sent.
 */
class CustomResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    Gson gson;
    Serializer serializer;
    Type type;
    public CustomResponseBodyConverter(Gson gson, Serializer serializer,Type type) {
        this.gson = gson;
        this.serializer = serializer;
        this.type=type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        String respBody = value.string();
        if(type== String.class){
            return (T) respBody; //要求String时直接返回原始响应文本
        }
        try{
            return gson.fromJson(respBody, type);
        }catch (Exception ex){
            ex.printStackTrace();
            throw new CustomException(respBody);
        }
    }
}
