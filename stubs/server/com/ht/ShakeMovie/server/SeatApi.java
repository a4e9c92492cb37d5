/*
 * Binds seatPage under the /seatmap/ prefix; an unknown show fails with E_DATA, otherwise each
 * request gets a fresh random base-36 token prefixed P and inline HTML whose script draws only the
 * first section, caps picks at four and ignores an empty confirm.
 */
package com.ht.ShakeMovie.server;

import com.ht.ShakeMovie.server.MovieServer.Fail;
import com.ht.ShakeMovie.server.MovieServer.Raw;
import com.ht.ShakeMovie.server.MovieServer.Req;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * The vendor's seat page, for the seat offers of cinemas whose seed says "seatPage": the app loads
 * baseUrl + "/seatmap/<show id>" (the offer's details.seaturl "/seatmap/{showid}") in its seat
 * screen. The page draws the show's seats from /sale/seat and, once seats are chosen, calls back
 * nativeapi://{"code":0,"msg":{"oid":<page token>,"seats":"row:seat,..."}}; the app then locks the
 * seats with /sale/seatlock under that token, and /sale/seatunlockoid frees them.
 */
final class SeatApi {
    private final MovieServer s;
    private final SecureRandom random = new SecureRandom();

    private SeatApi(MovieServer s) {
        this.s = s;
    }

    static void register(MovieServer s) {
        SeatApi x = new SeatApi(s);
        s.page("/seatmap/", x::seatPage);
    }

    /** GET /seatmap/<show id>: the seat page of the show, with a new page token. */
    private Object seatPage(Req r) throws Exception {
        JSONObject show = s.catalogue.show(r.rest);
        if (show == null) throw new Fail(MovieServer.E_DATA, "没有这个场次: " + r.rest);
        String vender = s.seed.getJSONObject("offers").getJSONObject("seat").getString("vender");
        String oid = "P" + Long.toString(Math.abs(random.nextLong()), 36);
        String seatUrl = MovieServer.API + "/sale/seat?cid=" + show.getString("cid") + "&mid=" + show.getString("mid")
                + "&show=" + show.getString("showId") + "&vender=" + vender;
        String html = "<html><head><meta charset=\"utf-8\"><title>" + show.getString("hallName") + " " + show.getString("time") + "</title></head><body>"
                + "<p>" + show.getString("hallName") + " 屏幕方向</p><div id=\"seats\"></div><button onclick=\"done()\">确认选座</button>"
                + "<script>var oid='" + oid + "';var chosen=[];"
                + "function pick(b,s){var i=chosen.indexOf(s);if(i<0){if(chosen.length>=4)return;chosen.push(s);b.style.background='#F80';}"
                + "else{chosen.splice(i,1);b.style.background='';}}"
                + "function done(){if(chosen.length==0)return;location.href='nativeapi://'+JSON.stringify({code:0,msg:{oid:oid,seats:chosen.join(',')}});}"
                + "var x=new XMLHttpRequest();x.open('GET','" + seatUrl + "');x.onload=function(){var m=JSON.parse(x.responseText).msg.sections[0],h='',r=-1;"
                + "m.seats.forEach(function(t){if(t.coord[0]!=r){h+='<br/>';r=t.coord[0];}var s=t.row+':'+t.col;"
                + "h+=t.state==0?'<button onclick=\"pick(this,\\''+s+'\\')\">'+t.col+'</button>':'<button disabled>'+t.col+'</button>';});"
                + "document.getElementById('seats').innerHTML=h;};x.send();</script></body></html>";
        return new Raw("text/html; charset=utf-8", html);
    }
}
