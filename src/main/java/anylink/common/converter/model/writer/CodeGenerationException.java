package anylink.common.converter.model.writer;

/**
 * Wrapper code cannot be written for a model.
 */
public class CodeGenerationException extends Exception {
}
