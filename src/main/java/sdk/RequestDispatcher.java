/*
 * Single-method contract for routing a DataNode bundle together with navigation state and a
 * guidance builder.
 */
package sdk;

public abstract interface RequestDispatcher
{
  public abstract void dispatch(DataNode bundle, RequestDispatcher dispatcher, boolean primary, int index, boolean force, NavigationState2 navigationState, VoiceGuidanceBuilder guidanceBuilder);
}
