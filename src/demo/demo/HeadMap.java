package demo;

/** Header mapping of requests and replies (Head to Head). */
public class HeadMap extends Copy {
}
