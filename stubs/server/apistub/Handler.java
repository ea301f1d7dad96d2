package apistub;

/**
 * One endpoint of the API replacement. Returns the resultData of the envelope: anything Gson can
 * write (JsonElement, Map, List, String), or null.
 */
@FunctionalInterface
public interface Handler {

	Object handle(Call call) throws ApiError;

}
