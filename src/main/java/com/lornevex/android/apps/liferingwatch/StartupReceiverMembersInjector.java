/*
 * Writes the given ReceiverData straight into a StartupReceiver's receiverData field, replacing
 * any earlier value.
 */
package com.lornevex.android.apps.liferingwatch;

public final class StartupReceiverMembersInjector {
  public static void injectDependency(StartupReceiver instance, ReceiverData receiverData) {
    instance.receiverData = receiverData;
  }
}
