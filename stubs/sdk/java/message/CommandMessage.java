// Stand-in for the Heytap push SDK's command message, which no registry serves.
package message;

public class CommandMessage {
    public int command, responseCode;
    public String content, packageName, miniProgramPackage;
}
