// Injected into the page of a pasted Facebook link (UrlInputFragment). It looks for the post's
// video and reports it through the "App" bridge:
//   App.getVideo(name, videoUrl, thumbnailUrl)  - the app saves videoUrl as Facebook_<name>.mp4
//                                                 and shows thumbnailUrl in the downloads list
(function () {
    if (window.__fbUrlScript) return;
    window.__fbUrlScript = true;

    function meta(property) {
        var m = document.querySelector('meta[property="' + property + '"]');
        return m ? m.getAttribute('content') : null;
    }

    function find() {
        var video = document.querySelector('video');
        var src = video ? (video.currentSrc || video.src) : null;
        if (video && !src && video.querySelector('source')) src = video.querySelector('source').src;
        if (!src || src.indexOf('blob:') === 0) src = meta('og:video:secure_url') || meta('og:video:url') || meta('og:video');
        if (!src) return false;
        var poster = (video && video.poster) || meta('og:image') || '';
        var name = src.split('?')[0].split('/').pop().replace(/\.mp4$/i, '') || 'video';
        App.getVideo(name, src, poster);
        return true;
    }

    // The player may be added after the page has loaded: look again for a few seconds.
    var tries = 0;
    (function look() {
        if (!find() && ++tries < 20) setTimeout(look, 500);
    })();
})();
