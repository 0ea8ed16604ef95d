/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk;

import java.io.Serializable;

public class LorlevikAdRequestTargeting implements Serializable {
}
