/*
 * Builds request and response body converters around one shared com.google.gson.j_2 instance. Both
 * methods wrap the reflective Type in a TypeKey, pass it to that instance's b method, and pair the
 * result with the same instance in a converter object.
 */
package app.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.holder.TaggedHolder;
import app.rest.BodyConverter;
import app.rest.BodyConverterFactory;
import app.rest.RestClient;
import app.types.TypeKey;

public final class GsonConverterFactory extends BodyConverterFactory {
    public final com.google.gson.j_2 gson;

    public GsonConverterFactory(com.google.gson.j_2 gson) {
        this.gson = gson;
    }

    @Override
    public final BodyConverter responseConverter(Type type, Annotation[] annotationArr, RestClient restClient) {
        TypeKey typeKey = new TypeKey<>(type);
        com.google.gson.j_2 gson = this.gson;
        // The response side returns a TaggedHolder, while the request side below returns a
        // GsonRequestBodyConverter; both get the same two arguments in the same order.
        return new TaggedHolder(gson, gson.b(typeKey));
    }

    @Override
    public final BodyConverter requestConverter(Type type) {
        TypeKey typeKey = new TypeKey<>(type);
        com.google.gson.j_2 gson = this.gson;
        return new GsonRequestBodyConverter(gson, gson.b(typeKey));
    }
}
