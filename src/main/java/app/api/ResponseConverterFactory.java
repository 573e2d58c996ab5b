package app.api;

import okhttp3.ResponseBody;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

import com.google.gson.stream.JsonReader;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public final class ResponseConverterFactory extends Converter.Factory {
    private final Converter<ResponseBody, ?> bodyConverter;

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(new Gson());
    }

    private ResponseConverterFactory(Gson gson) {
        bodyConverter = new BaseResponseConverter<>(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        if (hasAnnotation(annotations, Streaming.class)) {
            // Use a custom body converter for list responses
            return bodyConverter;
        }
        return null;
    }

    private static boolean hasAnnotation(Annotation[] annotations, Class<? extends Annotation> cls) {
        for (Annotation annotation : annotations) {
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }

    private static class BaseResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;

        BaseResponseConverter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // The result is a BaseResponse whose data holds the items of the first recognised key.
            // The cast at the end assumes the call was declared with that wrapper type.
            BaseResponse<List<T>> base;
            String name = null;
            try {
                // initialize the result object
                base = new BaseResponse<>();
                List<T> list = new ArrayList<>();
                base.data = list;

                // parse the JSON response manually to determine which field contains the data array
                JsonReader reader = gson.newJsonReader(value.charStream());
                reader.setLenient(true);
                reader.beginObject();
                // type is declared outside the loop, so the first key among studios, classes or
                // bookings ends the scan. Other keys are skipped.
                Class type = null;
                while (reader.hasNext()) {
                    name = reader.nextName();
                    switch (name) {
                        case "studios":
                            type = Studio.class;
                            break;
                        case "classes":
                            type = StudioClass.class;
                            break;
                        case "bookings":
                            type = Booking.class;
                            break;
                    }
                    // The loop breaks before the value is consumed, so the reader is left at the
                    // array that belongs to that key.
                    if (type != null) break;
                    reader.skipValue();
                }

                // use a type adapter to generically parse the objects in the response
                TypeAdapter<T> adapter = gson.getAdapter(TypeToken.get(type));

                // parse the objects in the response and assign them to the list
                reader.beginArray();
                while (reader.hasNext()) {
                    // Fields after the array are never read.
                    list.add(adapter.read(reader));
                }
            } catch (Throwable e) {
                // Even an IOException is wrapped. name holds the last key read, or null if parsing
                // failed before any key.
                throw new IllegalStateException("Failed to deserialize " + name, e);
            } finally {
                // The body is closed on every path, including failure.
                value.close();
            }
            return (T)base;
        }
    }
}
