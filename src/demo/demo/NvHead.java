package demo;

/** Header of the demo name-value messages. */
public class NvHead extends NameValue {
}
