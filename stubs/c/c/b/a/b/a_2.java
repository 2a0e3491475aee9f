// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package c.c.b.a.b;

/** An object wrapper handed across the SDK. */
public interface a_2 {
}
