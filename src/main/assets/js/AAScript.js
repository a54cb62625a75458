// The few page helpers the family tree page (ViewTreeActivity) calls in the jQuery style:
// $(window).height() and $("#id").fadeIn(ms) / fadeOut(ms).
function $(target) {
    var el = target === window ? null : document.querySelector(target);
    function fade(to, ms) {
        if (el) {
            el.style.transition = 'opacity ' + ms + 'ms';
            el.style.opacity = to;
        }
        return api;
    }
    var api = {
        height: function () { return el ? el.offsetHeight : window.innerHeight; },
        fadeIn: function (ms) { return fade(1, ms); },
        fadeOut: function (ms) { return fade(0, ms); }
    };
    return api;
}
