package demo;

/** Body of the demo name-value messages. */
public class NvBody extends NameValue {
}
