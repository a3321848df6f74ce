// Stand-in for the JSON tree type of the gson copy relocated into com.google.gson.jpush: holds a tree of the served gson.
package com.google.gson.jpush;

public final class JsonElement {
    public final com.google.gson.JsonElement tree;

    public JsonElement(com.google.gson.JsonElement tree) { this.tree = tree; }
}
