/*
 * Builds two WorkManager constraint sets once, in the static initializer: charging only, and
 * charging with a connected network. AppUtils2 uses the charging-only set for the periodic cleanup
 * job, and both sets are also reachable through INSTANCE's getters.
 */
package com.symeren.quoteright.util;

import androidx.work.Constraints;
import androidx.work.NetworkType;

public final class WorkConstraints {
  public static final Constraints chargingNetworkConstraints;
  private static final Constraints chargingConstraints;
  /**
   * Created before the static block runs, which works because the constructor reads no fields.
   */
  public static final WorkConstraints INSTANCE = new WorkConstraints();

  private WorkConstraints() {
  }

  public final Constraints getChargingNetworkConstraints() {
    return chargingNetworkConstraints;
  }

  public final Constraints getChargingConstraints() {
    return chargingConstraints;
  }

  static {
    Constraints.Builder builder = new Constraints.Builder();
    builder.setRequiresCharging(true);
    chargingConstraints = builder.build();
    Constraints.Builder networkBuilder = new Constraints.Builder();
    networkBuilder.setRequiresCharging(true);
    networkBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
    chargingNetworkConstraints = networkBuilder.build();
  }
}
