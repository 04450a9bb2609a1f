package demo;

/** Reply body mapping, the target's layout back to the client's. */
public class ToClient extends Copy {
}
