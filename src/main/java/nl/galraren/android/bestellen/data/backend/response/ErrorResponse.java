/*
 * Turns a failure from a network call into one error object holding a category, message, HTTP
 * status and the original throwable. HTTP failures read the error body as JSON and take its
 * "error" string as the message. Timeouts, other I/O failures and everything else map straight to
 * a category. Non-HTTP errors keep status 0 and a null message.
 */
package nl.galraren.android.bestellen.data.backend.response;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.net.SocketTimeoutException;

import nl.galraren.android.bestellen.data.backend.ApiErrorType;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

public class ErrorResponse {

    public static ErrorResponse from(Throwable e) {
        ErrorResponse response;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ResponseBody body = httpException.response().errorBody();
            response = getErrorResponse(httpException.code(), body);
            // The message constructor used for HTTP errors does not set the throwable, so it is
            // attached here.
            response.error = e;
        } else if (e instanceof SocketTimeoutException) {
            response = new ErrorResponse(ApiErrorType.TIMEOUT, e);
        } else if (e instanceof IOException) {
            response = new ErrorResponse(ApiErrorType.IO, e);
        } else {
            response = new ErrorResponse(ApiErrorType.UNKNOWN, e);
        }
        return response;
    }

    private ErrorResponse(ApiErrorType type, Throwable e) {
        this.type = type;
        this.error = e;
    }

    private ErrorResponse(String message, int statusCode) {
        this.message = message;
        this.statusCode = statusCode;
    }

    private int statusCode;
    private Throwable error;

    private ApiErrorType type;

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ApiErrorType getType() { return type; }

    /**
     * The "error" name applies when Gson fills this class. The HTTP path reads the same key by
     * hand with JSONObject.
     */
    @SerializedName("error") private String message;

    /**
     * An HTTP error is VALIDATION only when the body parses as JSON with an "error" string. A null
     * body, a non-JSON body or a missing key lands in the catch and gives HTTP with a fixed
     * message. The status code is kept in both cases.
     */
    private static ErrorResponse getErrorResponse(int code, ResponseBody body) {
        ErrorResponse errorResponse;
        try {
            JSONObject json = new JSONObject(body.string());
            errorResponse = new ErrorResponse(json.getString("error"), code);
            errorResponse.type = ApiErrorType.VALIDATION;

        } catch (Exception e) {
            errorResponse = new ErrorResponse("Unknown HTTP error", code);
            errorResponse.type = ApiErrorType.HTTP;
        }

        return errorResponse;
    }

    public Throwable getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "message='" + message + '\'' +
                ", statusCode=" + statusCode +
                ", type=" + type +
                ", error=" + error +
                '}';
    }

}
