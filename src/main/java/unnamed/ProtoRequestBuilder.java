/*
 * Builds a Volley request that posts a protobuf message's bytes and parses the reply into the type
 * of the given default instance. The constructor takes the parser from that instance once.
 * request() sets the message, and the base class's build() then calls createRequest(), which
 * serializes it. So request() must come before build(), since createRequest() dereferences the
 * message.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

/**
 * Sends a protobuf message and parses the answer with the default instance's parser.
 */
public class ProtoRequestBuilder<T extends MessageLite> extends RequestBuilder<T, ProtoRequestBuilder<T>> {

    private final Parser<T> parser;
    private MessageLite message;

    @SuppressWarnings("unchecked")
    private ProtoRequestBuilder(Context context, T defaultInstance) {
        super(context);
        // The cast is unchecked: getParserForType on an instance of T yields the parser for T's
        // message type.
        this.parser = (Parser<T>) defaultInstance.getParserForType();
    }

    public static <T extends MessageLite> ProtoRequestBuilder<T> newBuilder(Context context, T defaultInstance) {
        return new ProtoRequestBuilder<>(context, defaultInstance);
    }

    public ProtoRequestBuilder<T> request(MessageLite message) {
        this.message = message;
        return this;
    }

    @Override
    protected Request<T> createRequest() {
        // The bytes are captured once, at build time. A later request() call does not change a
        // request that is already built.
        final byte[] body = message.toByteArray();
        // Copying the listener into a final local binds the listener that was set when build()
        // ran. A later listener() call does not reach this request.
        final Response.Listener<T> successListener = listener;
        return new Request<T>(method, url, errorListener) {
            @Override
            public String getBodyContentType() {
                return "application/x-protobuf";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // A reply whose bytes fail to parse becomes a ParseError result, which Volley
                    // hands to the error listener instead of throwing.
                    return Response.success(parser.parseFrom(response.data), HttpHeaderParser.parseCacheHeaders(response));
                } catch (InvalidProtocolBufferException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return serverError(volleyError);
            }

            @Override
            protected void deliverResponse(T response) {
                // With no listener set, a successful reply is dropped without any callback.
                if (successListener != null) {
                    successListener.onResponse(response);
                }
            }
        };
    }
}
