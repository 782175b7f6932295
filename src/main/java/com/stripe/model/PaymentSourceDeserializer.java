package com.stripe.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PaymentSourceDeserializer implements JsonDeserializer<PaymentSource> {
    private static final String SOURCE_OBJECT_PROP = "object";

    @Override
    public PaymentSource deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        // The element must be a JSON object whose object property is present as a primitive, or
        // this throws before any class is chosen.
        String type_str = element.getAsJsonObject().getAsJsonPrimitive(SOURCE_OBJECT_PROP)
                .getAsString();

        Class<? extends PaymentSource> sourceClass;
        // Only bitcoin_receiver and card map to concrete classes. Any other kind of source is
        // read as null, since the interface itself would come back to this deserializer.
        if (type_str.equals("bitcoin_receiver")) {
            sourceClass = BitcoinReceiver.class;
        } else if (type_str.equals("card")) {
            sourceClass = Card.class;
        } else {
            return null;
        }

        return context.deserialize(element, sourceClass);
    }
}
