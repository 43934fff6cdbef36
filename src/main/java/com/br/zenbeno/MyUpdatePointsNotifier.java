/*
 * Callback for a points query, reporting either a currency name with a total, or an error message.
 */
package com.br.zenbeno;

public interface MyUpdatePointsNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
