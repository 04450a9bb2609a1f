package anylink.common.converter.model.generator;

/**
 * The class model cannot be built from the source class.
 */
public class ModelGenerationException extends Exception {
	public ModelGenerationException(String message) {
		super(message);
	}

	public ModelGenerationException(Throwable cause) {
		super(cause);
	}
}
