// Stand-in for the Waps ad SDK's connection (cn.waps.AppConnect): MainActivity keeps a static of
// this type and calls nothing on it, so the stand-in has no members.
package cn.waps;

public class AppConnect {
}
