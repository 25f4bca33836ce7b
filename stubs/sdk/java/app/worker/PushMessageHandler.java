// Stand-in for the Heytap push SDK's message handler, which no registry serves.
package app.worker;

public class PushMessageHandler {
}
