// Stand-in for the Xiaomi push SDK's notification action names, which no registry serves.
package app.network.adapter;

public enum ActionType {
    UploadTinyData
}
