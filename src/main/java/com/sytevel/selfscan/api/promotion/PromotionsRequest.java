/*
 * Describes the promotions call: a GET to the MyAdvertisement service's
 * GenerateBeaconAdvertisementDataStream action, with card number, store number and language as
 * query parameters. The response body is unwrapped from a JSON string into XML text. That text is
 * handed to a pull parser for Promotion to read.
 */
package com.sytevel.selfscan.api.promotion;

import android.support.annotation.NonNull;
import android.util.Xml;

import com.sytevel.selfscan.api.core.ApiRequest;
import com.sytevel.selfscan.api.core.HttpResponse;
import com.sytevel.selfscan.models.promotion.Promotion;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;

public class PromotionsRequest extends ApiRequest<List<Promotion>> {
    private final String cardNumber;
    private final String storeNumber;
    private final String language;

    @Override @NonNull protected String getServiceName() {
        return "MyAdvertisement";
    }

    @Override @NonNull protected String getActionName() {
        return "GenerateBeaconAdvertisementDataStream";
    }

    @Override protected int getHttpMethod() {
        return HTTP_METHOD_GET;
    }

    @Override protected List<Promotion> parseResponse(@NonNull HttpResponse response) throws Exception {
        return parsePromotions(response);
    }

    /**
     * Null values are not rejected here; URLEncoder.encode in ApiRequest throws
     * NullPointerException on a null value, outside go's try blocks.
     */
    public PromotionsRequest(final String cardNumber, final String storeNumber, final String language) {
        this.cardNumber = cardNumber;
        this.storeNumber = storeNumber;
        this.language = language;
    }

    @Override protected void fillParams(@NonNull final Map<String, String> params) {
        params.put("cardNumber", cardNumber);
        params.put("storeNumber", storeNumber);
        params.put("language", language);
    }

    protected List<Promotion> parsePromotions(@NonNull HttpResponse httpResponse) throws Exception {
        // The body is a JSON string value that holds the XML document
        final String responseString = new JSONTokener(httpResponse.getBody()).nextValue().toString();

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(responseString));
        // Moves to the first start tag, so parsing begins on the root element. A body with no
        // element throws here and becomes an error CallResult in go.
        parser.nextTag();

        return Promotion.parseAllPromotions(parser);
    }

}
