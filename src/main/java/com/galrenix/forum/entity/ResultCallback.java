package com.galrenix.forum.entity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import app.network.request.HttpRequest;

/** Receives one request's reply, parsed into T, on the main thread. */
public abstract class ResultCallback<T> {
    /** The type that the reply is parsed into: the T that the subclass gives. */
    public final Type resultType = replyType();

    public void onBefore(HttpRequest request) {
    }

    public void onAfter() {
    }

    public abstract void onError(HttpRequest request, Exception e, int serviceErrorCode);

    public abstract void onSuccess(T response);

    private Type replyType() {
        // Walks up from the concrete class, skipping classes that only pass a type variable on;
        // e.g. new A<Foo>(){} where A<X> extends ResultCallback<X> yields Foo.
        for (Class<?> c = getClass(); c != ResultCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof TypeVariable)) {
                    return argument;
                }
            }
        }
        // A subclass that names no concrete type, such as a raw one, gets its reply as a String.
        return String.class;
    }
}
