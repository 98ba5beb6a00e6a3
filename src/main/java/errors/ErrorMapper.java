package errors;

import com.mivetia.consumerapp.engine.comms.models.UnAuthorizedResponseModel;

import app.security.GsonFactory;
import okio.BufferedSource;
import retrofit2.Response;

/**
 * Turns an unsuccessful response into an ApiError, or returns null when the response is not its
 * case. RequestManager tries a request's mappers in order and keeps the first answer.
 */
public interface ErrorMapper {

    ApiError map(Response<?> response);

    /**
     * The error body parsed with the app's Gson, or null. It reads a copy of the buffered body, so
     * every mapper and RequestManager's session check can read it, not only the first reader.
     */
    static UnAuthorizedResponseModel body(Response<?> response) {
        try {
            BufferedSource source = response.errorBody().source();
            source.request(Long.MAX_VALUE);
            return GsonFactory.createGson().fromJson(source.buffer().clone().readUtf8(), UnAuthorizedResponseModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
