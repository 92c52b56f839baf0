/*
 * Turns an outgoing value into a JSON request body: the adapter writes through a Gson JsonWriter
 * into an in-memory okio Buffer as UTF-8, and the bytes are then handed to OkHttp with a JSON
 * media type whose charset matches that encoding.
 */
package brarolin.dz.business.core.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final TypeAdapter<T> adapter;
    private final Gson gson;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return serialize(value);
    }

    public RequestBody serialize(T object) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Going through gson.newJsonWriter applies the Gson instance's settings, such as null
        // handling and HTML escaping, to the output.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, object);
        // Closing flushes the characters held by the OutputStreamWriter into the Buffer; reading
        // the buffer first could drop the end of the JSON.
        jsonWriter.close();
        // readByteString drains the buffer into an immutable copy, so the body does not depend on
        // the Buffer afterwards.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
