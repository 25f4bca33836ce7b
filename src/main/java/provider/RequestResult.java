package provider;

// Result of a font request: status 0 carries the Typeface in value, any other status is the
// failure reason.
public final class RequestResult {
  public int status;
  public Object value;
}
